package app.learn

/**
 * URL 工具类（不依赖 Android UI）
 */
class UrlUtils {
        companion object {
        /**
         * 将参数字符串拼接到URL的正确位置：
         * - 如果URL已包含查询参数，使用&连接
         * - 否则使用?开始参数列表
         *
         * @param url 原始URL
         * @param params 要添加的参数字符串（不应包含?或&前缀）
         * @return 拼接后的URL
         */
        fun appendParams(url: String, params: String): String {
            // Any "?" in the url selects "&". The params are appended unencoded, e.g. "a?x=1" with
            // "y=2" gives "a?x=1&y=2".
            return if (url.contains("?")) {
                // URL已包含查询参数，使用&连接
                "$url&$params"
            } else {
                // URL不包含查询参数，使用?开始参数列表
                "$url?$params"
            }
        }
    }
}
