// Stand-in for Flutter's FlutterJNI: only the members this project calls.
package io.flutter.embedding.engine;

import java.io.Serializable;

import unnamed.SemanticsAction;

public class FlutterJNI {
    public void dispatchSemanticsAction(int virtualViewId, SemanticsAction action) {
    }

    public void dispatchSemanticsAction(int virtualViewId, SemanticsAction action, Serializable args) {
    }

    public void scheduleFrame() {
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return false;
    }
}
