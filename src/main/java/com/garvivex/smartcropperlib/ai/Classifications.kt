/*
 * Declares an empty class with no fields or behaviour.
 */
package com.garvivex.smartcropperlib.ai

class Classifications {

}
