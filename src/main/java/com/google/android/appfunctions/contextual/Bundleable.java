/*
 * Lets an object write itself into a Bundle under a key.
 */
package com.google.android.appfunctions.contextual;

import android.os.Bundle;

public interface Bundleable {
  void writeToBundle(Bundle bundle, String key);
}
