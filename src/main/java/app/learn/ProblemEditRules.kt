package app.learn

import com.garvivex.common.utils.Sp
import org.json.JSONObject

object ProblemEditRules {
    /**
     * Whether the problem detail opened from an H5 page may be edited. The page decides when its
     * params carry "canEdit". Otherwise problems opened from a test-paper page (detail, correction
     * or its result) are read-only, since they belong to that paper; all others are editable.
     */
    fun canEdit(url: String?, params: JSONObject): Boolean {
        if (params.has("canEdit")) return params.optBoolean("canEdit", true)
        val page = url?.substringBefore('?') ?: return true
        return listOf(Sp.h5_test_paper_detail_url, Sp.h5_test_paper_correct_url, Sp.h5_test_paper_correct_result_url)
            .map { it.substringBefore('?') }
            .none { it.isNotEmpty() && page == it }
    }
}
