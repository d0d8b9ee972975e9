// Stand-in for the outside module com.e1c.chassis.gears: only the environment types the library uses.
module com.e1c.chassis.gears {
    exports com.e1c.chassis.gears.env;
}
