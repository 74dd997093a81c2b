// Stand-in for Glide's DefaultImageHeaderParser.Reader under its second minified name K0.c (the same as Y.a_2).
package K0

typealias c = Y.a_2
