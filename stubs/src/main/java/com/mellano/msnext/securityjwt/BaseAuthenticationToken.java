/* Stand-in for the msnext security library (a sign-in library): base of the security contexts. */
package com.mellano.msnext.securityjwt;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public abstract class BaseAuthenticationToken extends AbstractAuthenticationToken {

    protected BaseAuthenticationToken(Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }
}
