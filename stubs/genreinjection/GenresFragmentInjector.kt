// Stand-in for Hilt's generated GenresFragment injector.
package genreinjection

interface GenresFragmentInjector
