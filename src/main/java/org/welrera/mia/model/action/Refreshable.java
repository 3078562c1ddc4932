package org.welrera.mia.model.action;

/** Told when an action screen has finished, so the screen that opened it can follow up. */
public interface Refreshable {
    void closeSession();
}
