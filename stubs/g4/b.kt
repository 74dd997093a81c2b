// Stand-in for a marker interface of the ad SDK's Lottie copy (minified g4.b): no members.
package g4

interface b
