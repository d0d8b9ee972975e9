// Stand-in for the outside module com.e1c.jcip.annotations: required by the library, none of it used.
module com.e1c.jcip.annotations {
}
