/*
 * Retrofit converter factory that overrides nothing, so every lookup falls back to base-class
 * defaults.
 */
package com.garvivex.common.Gson;

import retrofit2.Converter;

public class ResponseConverterFactory extends Converter.Factory {
}
