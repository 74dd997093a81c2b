// Stand-in for kotlin's Function1 (minified as I4.l).
package I4

typealias l<P1, R> = (P1) -> R
