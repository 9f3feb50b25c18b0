package app.learn

object HarmonyChecker {
    /**
     * True on HarmonyOS, which reports "harmony" as the brand of com.huawei.system.BuildEx. The
     * class is absent on other systems.
     */
    fun isHarmonyOs(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx) as? String, ignoreCase = true)
    } catch (e: Throwable) {
        false
    }
}
