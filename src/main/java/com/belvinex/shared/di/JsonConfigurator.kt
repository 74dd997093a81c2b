package com.belvinex.shared.di

import o3.f

// Json builder settings used when creating the app service
internal val JsonConfigurator: f.() -> Unit = {
    c = true
    b = false
    d = true
}
