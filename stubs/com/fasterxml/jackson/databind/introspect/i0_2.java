// Stand-in for a Jackson class holding an AnnotationIntrospector in x (shrunk name); x hands each
// call on to the real introspector.
package com.fasterxml.jackson.databind.introspect;

import com.fasterxml.jackson.databind.AnnotationIntrospector;

public final class i0_2 {
    public final Introspector x;

    public i0_2(AnnotationIntrospector introspector) {
        this.x = new Introspector(introspector);
    }

    public static final class Introspector {
        public final AnnotationIntrospector real;

        Introspector(AnnotationIntrospector real) {
            this.real = real;
        }

        public a0_2 findObjectIdInfo(AnnotatedMember member) {
            ObjectIdInfo info = real.findObjectIdInfo(member);
            return info == null ? null : new a0_2(info);
        }

        public Object findObjectReferenceInfo(AnnotatedMember member, a0_2 info) {
            return real.findObjectReferenceInfo(member, info.real);
        }

        public Boolean isTypeId(AnnotatedMember member) {
            return real.isTypeId(member);
        }
    }
}
