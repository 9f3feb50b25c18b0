/*
 * Contract for types that expose a read-only string key and name.
 */
package com.garvivex.learneasy.entity

interface IContent {
    val key : String
    val name : String
}
