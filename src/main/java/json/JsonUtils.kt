package json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/** The app's JSON helper, over fastjson. */
object JsonUtils {
    fun toJson(obj: Any?): String = JSON.toJSONString(obj)

    /** Null for a null or empty text; throws on text that is not a JSON object. */
    fun parseObject(text: String?): JSONObject? = JSON.parseObject(text)
}
