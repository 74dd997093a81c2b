// Stand-in for the ad SDK Lottie's network fetcher (minified O.i): the fetch options handed to DelegatingHandler with the cache.
package O

class i
