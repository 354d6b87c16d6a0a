/*
 * Builds four sample Role objects for i from 1 to 4, passing i as a string in the second argument.
 */
package com.cysazo.kword.test;

import com.cysazo.kword.database.pojo.Role;

import java.util.ArrayList;

public class Test {
	public static ArrayList<Role> getRoles() {
		ArrayList<Role> rs = new ArrayList<Role>();
		for (int i = 1; i < 5; i++) {
			Role role;
			// Only i == 2 gets true and "3"; the other three get false and "".
			if (i == 2)
				role = new Role("", i + "", true,
						"3");
			else
				role = new Role("", i + "", false,
						"");
			rs.add(role);
		}
		return rs;
	}
}
