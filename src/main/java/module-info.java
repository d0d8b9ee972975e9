/**
 * Declares the registry implementation module and exports its package; annotations, the framework,
 * logging and YAML are re-exported to consumers.
 */
@SuppressWarnings("module")
module com.e1c.ring.framework.impl.registry {
        requires transitive com.e1c.annotations;
        requires transitive com.e1c.ring.framework;
        requires transitive com.e1c.jcip.annotations;

        requires transitive org.slf4j;
        requires transitive org.yaml.snakeyaml;

        requires com.e1c.chassis.gears;
        requires com.e1c.g5i18n;

        exports com.e1c.ring.framework.impl.registry;
}
