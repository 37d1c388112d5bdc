/*
 * Binds one country code and its quality score from JSON, as an element of an offer's per-country
 * score list; unknown keys land in the extras map and are written back after the two declared
 * keys, and null fields are left out of output.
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
"countryCode",
"qualityScore"
})
public class QualityScorePerCountry {

@JsonProperty("countryCode")
private String countryCode;
// Double, so an integer score such as 7 reads as 7.0.
@JsonProperty("qualityScore")
private Double qualityScore;
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("countryCode")
public String getCountryCode() {
return countryCode;
}

@JsonProperty("countryCode")
public void setCountryCode(String countryCode) {
this.countryCode = countryCode;
}

@JsonProperty("qualityScore")
public Double getQualityScore() {
return qualityScore;
}

@JsonProperty("qualityScore")
public void setQualityScore(Double qualityScore) {
this.qualityScore = qualityScore;
}

@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
// A repeated key replaces the earlier value.
this.additionalProperties.put(name, value);
}

}
