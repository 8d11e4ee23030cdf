/*
 * Checks that DescriptorChecks.isVararg is true only for a parameter with a vararg element type
 * and no declared default value, and false for a non-parameter object or null.
 */
package model.descriptors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DescriptorChecksTest {
    private static final KotlinType PLAIN = new KotlinType() {
    };

    /**
     * A parameter double whose vararg element type and default flag each case chooses.
     */
    private static ParameterDescriptor parameter(final KotlinType varargElement, final boolean defaultValue) {
        return new ParameterDescriptor() {
            public KotlinType getVarargElementType() {
                return varargElement;
            }

            public boolean declaresDefaultValue() {
                return defaultValue;
            }
        };
    }

    @Test
    public void isVararg() {
        assertTrue(DescriptorChecks.isVararg(parameter(PLAIN, false)));
        assertFalse(DescriptorChecks.isVararg(parameter(PLAIN, true)));
        assertFalse(DescriptorChecks.isVararg(parameter(null, false)));
        assertFalse(DescriptorChecks.isVararg(PLAIN));
        assertFalse(DescriptorChecks.isVararg(null));
    }
}
