package event

class Event(val content: Message) {
    var hasBeenHandled = false
}

data class Message(val type: MessageType, val text: String? = null, val textRes: Int = 0)

enum class MessageType { TOAST_RES, TOAST, SNACKBAR_RES, SNACKBAR, SHOW_PROGRESS, HIDE_PROGRESS, EMPTY, NONE }
