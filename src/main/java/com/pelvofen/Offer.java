/*
 * Holds one offer record as Jackson reads it from and writes it to JSON, with one field, getter
 * and setter per known key. Nested arrays bind into lists of TargetedCountry, Creative and
 * QualityScorePerCountry objects, so a single read fills the whole tree. Keys the class does not
 * declare go through the any-setter into a map and are written back by the any-getter, so a read
 * followed by a write keeps unknown keys. Null fields are dropped on output, and declared keys
 * come out in the fixed order listed on the class.
 */
package com.pelvofen;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL means a field left unset, or set to null, is omitted from output rather than written as
 * null; the property order below fixes declared keys in that sequence whatever the field or method
 * order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"id",
"name",
"payoutModel",
"payout",
"payoutCurrency",
"targetedCountries",
"targetPlatform",
"description",
"overallConversionCap",
"dailyConversionCap",
"weeklyConversionCap",
"monthlyConversionCap",
"appIconLink",
"appTitle",
"appId",
"appDescription",
"appPreviewLink",
"expirationDate",
"incentivized",
"storeName",
"runningStatus",
"reactivationEstimatedTime",
"objectiveUrl",
"creatives",
"acquisitionModel",
"acquisitionModelDescription",
"qualityScore",
"qualityScorePerCountry"
})
public class Offer {

@JsonProperty("id")
private String id;
@JsonProperty("name")
private String name;
@JsonProperty("payoutModel")
private String payoutModel;
// Bound as Double, so an integer JSON value such as 5 is read as 5.0 and written back as 5.0.
@JsonProperty("payout")
private Double payout;
@JsonProperty("payoutCurrency")
private String payoutCurrency;
// Starts as null rather than an empty list, so JSON with no targetedCountries key leaves null here
// and, under NON_NULL, writes no such key; an empty JSON array binds to an empty list and is
// written back as [].
@JsonProperty("targetedCountries")
private List<TargetedCountry> targetedCountries = null;
@JsonProperty("targetPlatform")
private String targetPlatform;
@JsonProperty("description")
private String description;
// Typed as Object, so Jackson stores whatever JSON shape arrives: a number as Integer, Long or
// Double, a string as String, an object as a Map, an array as a List. Callers must check the
// runtime type; the weekly and monthly caps work the same way.
@JsonProperty("overallConversionCap")
private Object overallConversionCap;
// Unlike the other three caps this one is bound as Integer, so a JSON value Jackson cannot turn
// into an Integer makes deserialization fail.
@JsonProperty("dailyConversionCap")
private Integer dailyConversionCap;
@JsonProperty("weeklyConversionCap")
private Object weeklyConversionCap;
@JsonProperty("monthlyConversionCap")
private Object monthlyConversionCap;
@JsonProperty("appIconLink")
private String appIconLink;
@JsonProperty("appTitle")
private String appTitle;
@JsonProperty("appId")
private String appId;
@JsonProperty("appDescription")
private String appDescription;
@JsonProperty("appPreviewLink")
private String appPreviewLink;
@JsonProperty("expirationDate")
private String expirationDate;
@JsonProperty("incentivized")
private String incentivized;
@JsonProperty("storeName")
private String storeName;
@JsonProperty("runningStatus")
private String runningStatus;
// Object-typed like the caps, so its runtime class depends on the JSON value received.
@JsonProperty("reactivationEstimatedTime")
private Object reactivationEstimatedTime;
@JsonProperty("objectiveUrl")
private String objectiveUrl;
// Null until set; holds Creative objects bound element by element from the creatives array.
@JsonProperty("creatives")
private List<Creative> creatives = null;
@JsonProperty("acquisitionModel")
private String acquisitionModel;
@JsonProperty("acquisitionModelDescription")
private Object acquisitionModelDescription;
@JsonProperty("qualityScore")
private Double qualityScore;
// Per-country scores sit alongside the overall qualityScore above; each element carries its own
// country code, score and map of extra keys.
@JsonProperty("qualityScorePerCountry")
private List<QualityScorePerCountry> qualityScorePerCountry = null;
// Catch-all for JSON keys without a declared field. JsonIgnore stops Jackson from also writing the
// map as a key named additionalProperties; the any-getter spreads its entries into the object
// instead. A HashMap keeps no insertion order, so extra keys may come out in a different order
// than they were read.
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("id")
public String getId() {
return id;
}

@JsonProperty("id")
public void setId(String id) {
this.id = id;
}

@JsonProperty("name")
public String getName() {
return name;
}

@JsonProperty("name")
public void setName(String name) {
this.name = name;
}

@JsonProperty("payoutModel")
public String getPayoutModel() {
return payoutModel;
}

@JsonProperty("payoutModel")
public void setPayoutModel(String payoutModel) {
this.payoutModel = payoutModel;
}

@JsonProperty("payout")
public Double getPayout() {
return payout;
}

@JsonProperty("payout")
public void setPayout(Double payout) {
this.payout = payout;
}

@JsonProperty("payoutCurrency")
public String getPayoutCurrency() {
return payoutCurrency;
}

@JsonProperty("payoutCurrency")
public void setPayoutCurrency(String payoutCurrency) {
this.payoutCurrency = payoutCurrency;
}

// Returns the stored list itself, not a copy, so changes made through it change this offer; the
// other list getters behave the same way.
@JsonProperty("targetedCountries")
public List<TargetedCountry> getTargetedCountries() {
return targetedCountries;
}

@JsonProperty("targetedCountries")
public void setTargetedCountries(List<TargetedCountry> targetedCountries) {
this.targetedCountries = targetedCountries;
}

@JsonProperty("targetPlatform")
public String getTargetPlatform() {
return targetPlatform;
}

@JsonProperty("targetPlatform")
public void setTargetPlatform(String targetPlatform) {
this.targetPlatform = targetPlatform;
}

@JsonProperty("description")
public String getDescription() {
return description;
}

@JsonProperty("description")
public void setDescription(String description) {
this.description = description;
}

@JsonProperty("overallConversionCap")
public Object getOverallConversionCap() {
return overallConversionCap;
}

@JsonProperty("overallConversionCap")
public void setOverallConversionCap(Object overallConversionCap) {
this.overallConversionCap = overallConversionCap;
}

@JsonProperty("dailyConversionCap")
public Integer getDailyConversionCap() {
return dailyConversionCap;
}

@JsonProperty("dailyConversionCap")
public void setDailyConversionCap(Integer dailyConversionCap) {
this.dailyConversionCap = dailyConversionCap;
}

@JsonProperty("weeklyConversionCap")
public Object getWeeklyConversionCap() {
return weeklyConversionCap;
}

@JsonProperty("weeklyConversionCap")
public void setWeeklyConversionCap(Object weeklyConversionCap) {
this.weeklyConversionCap = weeklyConversionCap;
}

@JsonProperty("monthlyConversionCap")
public Object getMonthlyConversionCap() {
return monthlyConversionCap;
}

@JsonProperty("monthlyConversionCap")
public void setMonthlyConversionCap(Object monthlyConversionCap) {
this.monthlyConversionCap = monthlyConversionCap;
}

@JsonProperty("appIconLink")
public String getAppIconLink() {
return appIconLink;
}

@JsonProperty("appIconLink")
public void setAppIconLink(String appIconLink) {
this.appIconLink = appIconLink;
}

@JsonProperty("appTitle")
public String getAppTitle() {
return appTitle;
}

@JsonProperty("appTitle")
public void setAppTitle(String appTitle) {
this.appTitle = appTitle;
}

@JsonProperty("appId")
public String getAppId() {
return appId;
}

@JsonProperty("appId")
public void setAppId(String appId) {
this.appId = appId;
}

@JsonProperty("appDescription")
public String getAppDescription() {
return appDescription;
}

@JsonProperty("appDescription")
public void setAppDescription(String appDescription) {
this.appDescription = appDescription;
}

@JsonProperty("appPreviewLink")
public String getAppPreviewLink() {
return appPreviewLink;
}

@JsonProperty("appPreviewLink")
public void setAppPreviewLink(String appPreviewLink) {
this.appPreviewLink = appPreviewLink;
}

@JsonProperty("expirationDate")
public String getExpirationDate() {
return expirationDate;
}

@JsonProperty("expirationDate")
public void setExpirationDate(String expirationDate) {
this.expirationDate = expirationDate;
}

@JsonProperty("incentivized")
public String getIncentivized() {
return incentivized;
}

@JsonProperty("incentivized")
public void setIncentivized(String incentivized) {
this.incentivized = incentivized;
}

@JsonProperty("storeName")
public String getStoreName() {
return storeName;
}

@JsonProperty("storeName")
public void setStoreName(String storeName) {
this.storeName = storeName;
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

@JsonProperty("objectiveUrl")
public String getObjectiveUrl() {
return objectiveUrl;
}

@JsonProperty("objectiveUrl")
public void setObjectiveUrl(String objectiveUrl) {
this.objectiveUrl = objectiveUrl;
}

@JsonProperty("creatives")
public List<Creative> getCreatives() {
return creatives;
}

@JsonProperty("creatives")
public void setCreatives(List<Creative> creatives) {
this.creatives = creatives;
}

@JsonProperty("acquisitionModel")
public String getAcquisitionModel() {
return acquisitionModel;
}

@JsonProperty("acquisitionModel")
public void setAcquisitionModel(String acquisitionModel) {
this.acquisitionModel = acquisitionModel;
}

@JsonProperty("acquisitionModelDescription")
public Object getAcquisitionModelDescription() {
return acquisitionModelDescription;
}

@JsonProperty("acquisitionModelDescription")
public void setAcquisitionModelDescription(Object acquisitionModelDescription) {
this.acquisitionModelDescription = acquisitionModelDescription;
}

@JsonProperty("qualityScore")
public Double getQualityScore() {
return qualityScore;
}

@JsonProperty("qualityScore")
public void setQualityScore(Double qualityScore) {
this.qualityScore = qualityScore;
}

@JsonProperty("qualityScorePerCountry")
public List<QualityScorePerCountry> getQualityScorePerCountry() {
return qualityScorePerCountry;
}

@JsonProperty("qualityScorePerCountry")
public void setQualityScorePerCountry(List<QualityScorePerCountry> qualityScorePerCountry) {
this.qualityScorePerCountry = qualityScorePerCountry;
}

// Returns the live map; Jackson writes each entry as a top-level key after the declared
// properties, so input {"id":"a","foo":1} is written back as {"id":"a","foo":1}.
@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

// Called by Jackson for every key not matched to a declared property; a repeated key overwrites
// its earlier value, so the last one wins.
@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
