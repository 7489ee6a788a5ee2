package com.iu.ijobs;

/**
 * Creates a recruiter account on the backend.
 */
public class RegisterRecruteur extends RegisterCandidat {

	@Override
	protected String accountType() {
		return "r";
	}
}
