package com.iu.ijobs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: Android's lookup of a resource by name accepts a leading "@" (recruhome asks for
 * "@drawable/success"); Robolectric's port of that lookup answers 0 for it.
 */
@Implements(Resources.class)
public class AtNameResources extends ShadowResources {
	@RealObject
	private Resources real;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		return reflector(ResourcesReflector.class, real).getIdentifier(
				name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
