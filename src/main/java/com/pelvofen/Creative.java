/*
 * Holds a creative's previewUrl, read and written with Jackson. Any other JSON field is caught by
 * the any-setter into additionalProperties and written back out by the any-getter, so a creative
 * keeps fields it does not model. A null previewUrl is left out of the output.
 */
package com.pelvofen;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"previewUrl"
})
public class Creative {

@JsonProperty("previewUrl")
private String previewUrl;
// Ignored as a property itself, so its entries appear as top-level fields rather than under an
// "additionalProperties" key.
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("previewUrl")
public String getPreviewUrl() {
return previewUrl;
}

@JsonProperty("previewUrl")
public void setPreviewUrl(String previewUrl) {
this.previewUrl = previewUrl;
}

// Returns the map itself, so callers see and change the stored entries.
@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
