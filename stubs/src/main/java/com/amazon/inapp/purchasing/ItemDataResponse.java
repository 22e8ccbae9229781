package com.amazon.inapp.purchasing;

/** Stand-in for Amazon's item data answer; the stand-in service sends none. */
public class ItemDataResponse {
}
