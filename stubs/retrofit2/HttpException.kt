// Stand-in for Retrofit's HttpException over the minified Response U5.N_2: "HTTP <code> <message>".
package retrofit2

import U5.N_2

class HttpException(@Transient val response: N_2<*>) : RuntimeException("HTTP ${response.a.d} ${response.a.c}") {
    fun code() = response.a.d
}
