package events;

import org.json.JSONObject;

/** One APM event: its type, a sub-type, its values, its scene (filters) and extra data. */
public final class PromptContent {
  public final String type;
  public final String subType;
  public final JSONObject metrics;
  public final JSONObject filters;
  public final JSONObject extra;

  public PromptContent(String type, String subType, JSONObject metrics, JSONObject filters, JSONObject extra) {
    this.type = type;
    this.subType = subType;
    this.metrics = metrics;
    this.filters = filters;
    this.extra = extra;
  }
}
