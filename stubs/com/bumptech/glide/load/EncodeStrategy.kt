// Stand-in for Glide's EncodeStrategy.
package com.bumptech.glide.load

enum class EncodeStrategy { SOURCE, TRANSFORMED, NONE }
