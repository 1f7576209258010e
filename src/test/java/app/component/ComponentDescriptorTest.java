package app.component;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import d3.ComponentRuntime;

public class ComponentDescriptorTest {

    @Test
    public void describesTheDependenciesTheContainerProvides() {
        ComponentRuntime runtime = new ComponentRuntime(Arrays.asList(ComponentDescriptor.getComponent(),
                DependencyFactory.createDependency("sqlite", "3.45"), DependencyFactory.createDependency("gson", "2.10")));
        assertEquals("sqlite/3.45 gson/2.10", runtime.get(Component.class).describe());
        assertEquals("", new ComponentRuntime(Arrays.asList(ComponentDescriptor.getComponent())).get(Component.class).describe());
    }
}
