/*
 * Exercises the Debris container. Beans are declared in module blocks and loaded either through
 * DebrisApplication.init().modules or directly with loadModule and loadModules. They are then
 * looked up with get, by type and an optional named qualifier. The tests pin down lookup misses,
 * precedence between modules, and what unloading does to instances already built.
 */
package co.ab180.airbridge.core

import co.ab180.airbridge.core.common.di.Debris
import co.ab180.airbridge.core.common.di.DebrisApplication
import co.ab180.airbridge.core.common.di.NoBeanDefFoundException
import co.ab180.airbridge.core.common.di.module
import co.ab180.airbridge.core.common.di.named
import java.io.Closeable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DebrisTest {
    /**
     * Records close() so the unload test can see that the container closes instances it created.
     */
    class Resource : Closeable {
        var closed = false
        override fun close() {
            closed = true
        }
    }

    @Test
    fun beansAreFoundByTypeAndQualifier() {
        val debris = DebrisApplication.init().modules(module {
            single<String> { "plain" }
            single<String>(named("a")) { "for a" }
        }).debris
        assertEquals("plain", debris.get<String>())
        assertEquals("for a", debris.get<String>(named("a")))
        // A qualifier with no definition throws instead of falling back to the unqualified String
        // bean, and so does a type with no definition at all.
        assertThrows(NoBeanDefFoundException::class.java) { debris.get<String>(named("b")) }
        assertThrows(NoBeanDefFoundException::class.java) { debris.get<Int>() }
    }

    @Test
    fun firstLoadedModuleWins() {
        val debris = Debris()
        // Both modules define an unqualified String; expecting "first" shows that a later module
        // does not replace an earlier definition.
        debris.loadModules(listOf(module { single<String> { "first" } }, module { single<String> { "second" } }))
        assertEquals("first", debris.get<String>())
    }

    @Test
    fun unloadClosesInstancesAndLaterGetsRebuild() {
        val resources = module { single<Resource> { Resource() } }
        val debris = Debris().apply { loadModule(resources) }
        val resource = debris.get<Resource>()
        // A single definition returns the same instance on every get while its module is loaded.
        assertSame(resource, debris.get<Resource>())

        // Unloading both closes the cached instance and removes the definition. Loading the module
        // again builds a fresh instance rather than handing back the closed one.
        debris.unloadModule(resources)
        assertTrue(resource.closed)
        assertThrows(NoBeanDefFoundException::class.java) { debris.get<Resource>() }

        debris.loadModule(resources)
        assertNotSame(resource, debris.get<Resource>())
    }
}
