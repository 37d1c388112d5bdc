/*
 * Reads a one-offer JSON array into Offer with Jackson, checking that the nested countries,
 * creatives and quality scores map to typed objects. An unknown top-level field must land in
 * additional properties. Writing the offer back must give the same tree, except for the null
 * description.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

import java.util.List;

public class OfferFeedTest {

    /**
     * description is null and the creative carries an extra "kind" field, so both the null
     * handling and Creative's any-setter are exercised.
     */
    private static final String FEED = "[{\"id\":\"o1\",\"name\":\"Puzzle\",\"payout\":1.5,\"description\":null,"
            + "\"targetedCountries\":[{\"countryCode\":\"IN\",\"runningStatus\":\"RUNNING\"}],"
            + "\"creatives\":[{\"previewUrl\":\"http://127.0.0.1/p.png\",\"kind\":\"banner\"}],"
            + "\"qualityScorePerCountry\":[{\"countryCode\":\"IN\",\"qualityScore\":0.8}],"
            + "\"bonus\":\"weekend\"}]";

    @Test
    public void offersFeedIsReadAndWrittenBackWithUnknownFieldsKept() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Offer offer = mapper.readValue(FEED, new TypeReference<List<Offer>>() { }).get(0);
        assertEquals("Puzzle", offer.getName());
        assertEquals("RUNNING", offer.getTargetedCountries().get(0).getRunningStatus());
        assertEquals("http://127.0.0.1/p.png", offer.getCreatives().get(0).getPreviewUrl());
        assertEquals(0.8, offer.getQualityScorePerCountry().get(0).getQualityScore(), 0);
        // "bonus" has no property of its own, so it is kept only in the additional properties map.
        assertEquals("weekend", offer.getAdditionalProperties().get("bonus"));

        JsonNode written = mapper.readTree(mapper.writeValueAsString(offer));
        // The null description and the never-set appId must both be left out when the offer is
        // written.
        assertFalse(written.has("description"));
        assertFalse(written.has("appId"));
        JsonNode expected = mapper.readTree(FEED).get(0);
        ((ObjectNode) expected).remove("description");
        // Equality also proves that "kind" inside the creative and the top-level "bonus" were
        // written back.
        assertEquals(expected, written);
    }
}
