// Stand-in for the outside module com.e1c.g5i18n: messages from @DefaultString texts only.
module com.e1c.g5i18n {
    exports com.e1c.g5.i18n;
}
