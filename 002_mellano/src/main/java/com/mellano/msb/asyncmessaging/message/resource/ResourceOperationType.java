package com.mellano.msb.asyncmessaging.message.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Operation kinds whose toString returns a label ("Creation", "Change", "Remove") instead of the
 * constant name, with a static map to look a constant up by that label.
 */
public enum ResourceOperationType {
  RESOURCE_OPERATION_CREATE("Creation"),
  RESOURCE_OPERATION_UPDATE("Change"),
  RESOURCE_OPERATION_DELETE("Remove");

  private final String operationType;
  
  /**
   * Filled once in the static block below, keyed by toString(), so its keys are the labels and not
   * names like RESOURCE_OPERATION_CREATE.
   */
  private final static Map<String,ResourceOperationType> INSTANCE_MAP = new HashMap<>();

  static {
    for(ResourceOperationType r:values()) {
      INSTANCE_MAP.put(r.toString(), r);
    }
  }

  ResourceOperationType(String resourceOperationType){
    this.operationType=resourceOperationType;
  }

  @Override
  public String toString() {
      return this.operationType;
  }

  public static ResourceOperationType resourceOperationType(final String resourceOperationType){
    // Exact, case-sensitive label lookup: "Change" gives RESOURCE_OPERATION_UPDATE, while
    // "change", an unknown label or null throws IllegalArgumentException whose message is the
    // input.
    return Optional.ofNullable(INSTANCE_MAP.get(resourceOperationType)).orElseThrow(() -> new IllegalArgumentException(resourceOperationType));
  }
}
