/*
 * Stand-in for Tag Manager v4's ContainerHolder (play-services-tagmanager-v4-impl, not served by
 * Maven Central): the loaded container with the status of its load. See TagManager.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    Container getContainer();

    void refresh();
}
