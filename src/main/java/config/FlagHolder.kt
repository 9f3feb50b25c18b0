/*
 * Holds one process-wide mutable boolean, false until some caller sets it.
 */
package config

object FlagHolder {

    // 对外暴露一个布尔值
    var enabled = false
}
