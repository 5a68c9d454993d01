// Stand-in for a Jackson introspection callback under its shrunk name: c reads one property of an
// annotated member.
package com.fasterxml.jackson.databind.introspect;

public interface h0_2 {
    Object c(AnnotatedMember member);
}
