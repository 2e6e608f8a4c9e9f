/*
 * Holds one configuration payload: the category list, ranking types, a string-to-string policy key
 * map, a radio URL and events. It has no setters, and each getter returns its field as stored,
 * which may be null when the payload lacked that key.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper;

import fr.fentefen.lefigarov3.data.model.Event;
import fr.fentefen.lefigarov3.data.model.graphql.Category;

import java.util.List;
import java.util.Map;

public class ConfigurationResponse {

    private List<Category> sections;

    private RankingTypesResponse rankingTypes;

    private Map<String, String> policyKeys;

    private String radioUrl;

    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public Map<String, String> getPolicyKeys() {
        return policyKeys;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public RankingTypesResponse getRankingTypes() {
        return rankingTypes;
    }

    public List<Category> getSections() {
        return sections;
    }
}
