/* Stand-in for Amazon's item data answer; the stand-in service sends none. */
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
