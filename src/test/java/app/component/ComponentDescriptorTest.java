/*
 * Checks that the component built by ComponentDescriptor describes each registered dependency as
 * name/version, separated by spaces.
 */
package app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ComponentDescriptorTest {

    @Test
    public void describesTheDependenciesTheContainerProvides() {
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(), ComponentDescriptor.getComponent(),
                DependencyFactory.createDependency("sqlite", "3.45"), DependencyFactory.createDependency("gson", "2.10"));
        String description = runtime.get(Component.class).describe();
        // Either order is accepted, so the test does not depend on the order of registration.
        assertTrue(description, Arrays.asList("sqlite/3.45 gson/2.10", "gson/2.10 sqlite/3.45").contains(description));
        // With no dependencies registered, the description is an empty string.
        assertEquals("", new ComponentRuntime(Runnable::run, Collections.emptyList(), ComponentDescriptor.getComponent())
                .get(Component.class).describe());
    }
}
