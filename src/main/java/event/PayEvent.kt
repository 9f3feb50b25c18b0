package event

/**
 * The app's in-process event, posted on EventBus: 1001 logged in, 1002 paid, 1003 member mode or
 * tabs changed, 1004 go to the wrong-question tab, 1005 payment not completed ([data] "cancel" or "fail").
 */
data class PayEvent(val code: Int, val data: String? = null)
