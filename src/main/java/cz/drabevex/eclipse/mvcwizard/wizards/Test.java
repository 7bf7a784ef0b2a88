/*
 * Runs the base generator outside Eclipse with fixed properties, writing a test-project folder
 * into a fixed directory; it fails if that folder exists.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;

public class Test {

	public static void main(String... args) throws IOException, TemplateException {
		final ProjectProperties project = new ProjectProperties(
				"test-project",
				"Test Project",
				"testproj",
				"testproj",
				"tdp");
		final ProjectCreator projectCreator = new ProjectCreator();
		projectCreator.createProject(project, new File("D:/testworkspace"));
	}
}
