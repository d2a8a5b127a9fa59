// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): a plug-in that the engine
// attaches to the host activity.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
