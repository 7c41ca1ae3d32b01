/*
 * Read-only reply about app versions and maintenance: two version strings, a maintenance flag and
 * its message. Nothing here compares the versions.
 */
package com.learning.e_learning.data.model;

public class UpdateCheckResponse {

    private String forceUpdateVersion;
    private String currentVersion;
    private boolean maintenance;
    private String maintenanceMessage;

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public String getMaintenanceMessage() {
        return maintenanceMessage;
    }
}
