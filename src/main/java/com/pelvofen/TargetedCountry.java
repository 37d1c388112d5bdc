/*
 * Binds one targeted-country entry of an offer: a country code, a running status and an untyped
 * reactivation time. Declared keys are written as countryCode, runningStatus,
 * reactivationEstimatedTime, which differs from field order because JsonPropertyOrder, not
 * declaration order, decides output. Unknown keys go through the any-setter into a map and are
 * written back by the any-getter.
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
"runningStatus",
"reactivationEstimatedTime"
})
public class TargetedCountry {

@JsonProperty("countryCode")
private String countryCode;
// Object-typed, so the value keeps whatever Java type Jackson picks for the JSON received, such as
// a String, a number or a Map.
@JsonProperty("reactivationEstimatedTime")
private Object reactivationEstimatedTime;
@JsonProperty("runningStatus")
private String runningStatus;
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

@JsonProperty("runningStatus")
public String getRunningStatus() {
return runningStatus;
}

@JsonProperty("runningStatus")
public void setRunningStatus(String runningStatus) {
this.runningStatus = runningStatus;
}

@JsonProperty("reactivationEstimatedTime")
public Object getReactivationEstimatedTime() {
return reactivationEstimatedTime;
}

@JsonProperty("reactivationEstimatedTime")
public void setReactivationEstimatedTime(Object reactivationEstimatedTime) {
this.reactivationEstimatedTime = reactivationEstimatedTime;
}

@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
