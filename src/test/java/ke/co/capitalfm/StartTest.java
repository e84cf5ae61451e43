package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launchShowsTheDrawerAndTheNewsOfTheCheckedCategories() {
		final MainActivity main = launch();
		assertEquals(9, MainActivity.drawerItems.size());
		assertEquals(4, main.app.getCategories().size());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.app.getFragments().get(0).getItems().size() > 0;
			}
		});
		System.out.println(main.app.getFragments().get(0).getItems().get(0).getTitle());
		assertTrue(main.app.getReady());
	}
}
