// Stand-in for the outside module com.e1c.ring.framework: required by the library, none of it used.
module com.e1c.ring.framework {
}
