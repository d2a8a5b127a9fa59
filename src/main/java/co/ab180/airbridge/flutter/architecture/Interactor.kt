package co.ab180.airbridge.flutter.architecture

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * A part of the plug-in that serves one channel [name] of the engine [binding]: [attach] registers
 * it with the engine, [detach] unregisters it.
 */
abstract class Interactor(protected val binding: FlutterPlugin.FlutterPluginBinding, protected val name: String) {
    abstract fun attach()

    abstract fun detach()
}
