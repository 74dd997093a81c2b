// Stand-in for Glide's Transition (minified as e0.c).
package e0

interface c
