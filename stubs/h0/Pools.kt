// Stand-in for Glide's FactoryPools.Factory (h0.c) and Resetter (h0.f), minified.
package h0

interface c<T> { fun d(): T }

interface f<T> { fun i(data: T) }
