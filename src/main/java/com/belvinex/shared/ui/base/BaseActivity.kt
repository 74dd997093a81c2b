package com.belvinex.shared.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.bindings.FunctionObserver
import app.model.CallbackFunction
import event.Event

@Suppress("UNCHECKED_CAST")
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messages.observe(this, FunctionObserver(16, CallbackFunction(this, 16) as (Any?) -> Unit))
    }

    companion object {
        @JvmField val messages = MutableLiveData<Event>()
    }
}
