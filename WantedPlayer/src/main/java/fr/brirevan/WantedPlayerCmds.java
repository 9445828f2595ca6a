/*
 * Handles the /wantedplayer command for players and the console, all over the shared
 * main.PlayerBounty list. Players can add a bounty paid from their economy balance, remove
 * bounties with refunds, list them, or see the top five. The console path adds an unpaid bounty
 * with "Console" as the sender. The economy (econ), message templates and limits (Prefix, Mini,
 * Maxi, MaxNumber and the others) are static members of WantedPlayer. A player's command that no
 * subcommand branch handles reaches the final return false, so Bukkit shows the command's usage
 * text.
 */
package fr.brirevan;

import static fr.brirevan.WantedPlayer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class WantedPlayerCmds implements CommandExecutor {

	/**
	 * Plugin instance, used only to reach the shared PlayerBounty list that every subcommand reads
	 * or changes.
	 */
	private WantedPlayer main;

	public WantedPlayerCmds(WantedPlayer wantedPlayer) {
		this.main = wantedPlayer;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg,
			String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("wantedplayer")) {
				// Without wantedplayer.use or with no arguments, nothing matches and the method
				// returns false. The same happens for an unknown subcommand or one whose
				// permission the caller lacks.
				if (p.hasPermission("wantedplayer.use") && args.length > 0) {
					if (args[0].equalsIgnoreCase("add")
							&& p.hasPermission("wantedplayer.add")) {
						// MaxNumber caps the total bounty count across all players, not per
						// player. When it is reached, the else branch below replies MaxBounty
						// instead of the usage line.
						if (args.length > 1 && main.PlayerBounty.size() < MaxNumber) {
							if (Bukkit.getPlayerExact(args[1]) != null) {
								// A target holding wantedplayer.bypass, or the caller naming
								// themself, gets the Bypass message and no bounty.
								if (Bukkit.getPlayerExact(args[1]).hasPermission(
										"wantedplayer.bypass")
										|| Bukkit.getPlayer(args[1]).getName()
												.equalsIgnoreCase(p.getName())) {
									p.sendMessage(Prefix + Bypass);
									return true;
								} else {
									Player target = Bukkit
											.getPlayerExact(args[1]);
									// Exactly three arguments are needed (add, name, amount); any
									// other count gets the usage line.
									if (args.length == 3) {
										int j = -1;
										try {
											// A non-numeric amount throws here and is caught
											// below, which replies ErrorAmount. For example, "/wp
											// add Steve 10x" gets ErrorAmount.
											j = Integer.parseInt(args[2]);
											if (j > 0) {
												// The balance is checked before the range, so a
												// caller who cannot pay sees NeedMoney even if the
												// amount is also out of range. With Mini=10,
												// Maxi=100 and a balance of 1000, an amount of 500
												// passes the balance check, fails the range and gets
												// MaxMin.
												if (econ.has(Bukkit
														.getOfflinePlayer(p
																.getUniqueId()),
														j)
														&& j >= Mini
														&& j <= Maxi) {
													// Sender and target are stored as UUID strings,
													// which the remove and list branches parse back with
													// UUID.fromString.
													main.PlayerBounty
															.add(new WantedPlayerData(
																	p.getUniqueId()
																			.toString(),
																	target.getUniqueId()
																			.toString(),
																	Integer.valueOf(args[2])));
													// The money is withdrawn only after the entry has
													// been added. The amount withdrawn is the same one
													// stored in the entry.
													econ.withdrawPlayer(Bukkit
															.getOfflinePlayer(p
																	.getUniqueId()),
															j);
													p.sendMessage(Prefix
															+ "Bounty set !");
												} else if (!econ.has(
														Bukkit.getOfflinePlayer(p
																.getUniqueId()),
														j)) {
													p.sendMessage(Prefix
															+ NeedMoney);
												} else {
													p.sendMessage(Prefix
															+ MaxMin.replace(
																	"%min%",
																	String.valueOf(Mini))
																	.replace(
																			"%max%",
																			String.valueOf(Maxi)));
												}
											} else
												p.sendMessage(Prefix
														+ MaxMin.replace("%min%",
																String.valueOf(Mini)).replace(
																"%max%", String.valueOf(Maxi)));
										} catch (Exception e) {
											p.sendMessage(Prefix
													+ ErrorAmount);
											return true;
										}
									} else
										p.sendMessage(Prefix
												+ "/wp add <player> <amount>");
								}
							} else
								p.sendMessage(Prefix
										+ "/wp add <player> <amount>");
						} else {
							if (main.PlayerBounty.size() >= MaxNumber)
								p.sendMessage(Prefix
										+ MaxBounty.replace("%amount%",
												String.valueOf(MaxNumber)));
							else
								p.sendMessage(Prefix
										+ "/wp add <player> <amount>");
						}
						return true;
					} else if (args[0].equalsIgnoreCase("remove")
							&& p.hasPermission("wantedplayer.remove")) {
						// Remove takes exactly two arguments: either "all" or a player name.
						if (args.length == 2) {
							// Admin branches first: a player name is never null, so the
							// caller's own branch below always answers.
							if (args[1].equalsIgnoreCase("all")
									&& p.hasPermission("wantedplayer.remove.all")
									&& main.PlayerBounty.size() > 0) {
								// Drops every bounty at once. Unlike the per-player branches,
								// nothing is deposited back and no reply is sent.
								main.PlayerBounty.clear();
								return true;
							} else if (Bukkit.getOfflinePlayer(args[1]) != null
									&& p.hasPermission("wantedplayer.remove.player")) {
								boolean flag = false;
								for (int i = 0; i < main.PlayerBounty.size(); i++) {
									String[] tab = main.PlayerBounty.get(i)
											.getUuids();
									// The target slot always holds a player UUID. The sender slot
									// may hold "Console", which is why only it is checked before
									// parsing.
									UUID targ = UUID.fromString(tab[1]);
									UUID send = null;
									if (!tab[0].equalsIgnoreCase("Console")) {
										send = UUID.fromString(tab[0]);
									}
									// Matches every bounty on the target regardless of who set it;
									// each refund goes to that entry's own sender, none to the
									// console.
									if (targ.equals(Bukkit.getOfflinePlayer(
											args[1]).getUniqueId())) {
										flag = true;
										if (send != null)
											econ.depositPlayer(
													Bukkit.getOfflinePlayer(send),
													main.PlayerBounty.get(i)
															.getValue());
										// Removing shifts the next entry into index i, so i--
										// keeps it from being skipped. For example, with two
										// matching entries [A,B], removing A at i=0 moves B to 0,
										// i becomes -1, and the loop increment brings it back to
										// 0.
										main.PlayerBounty.remove(i);
										i--;
									}
								}
								if (flag) {
									p.sendMessage(Prefix + BountyRemoved);
								} else {
									p.sendMessage(Prefix + NoBountySet);
								}
								return true;
							}
							if (Bukkit.getOfflinePlayer(args[1]) != null) {
								boolean flag = false;
								for (int i = 0; i < main.PlayerBounty.size(); i++) {
									String[] tab = main.PlayerBounty.get(i)
											.getUuids();
									// Bounties set from the console hold no sender UUID
									UUID send = null;
									if (!tab[0].equalsIgnoreCase("Console")) {
										send = UUID.fromString(tab[0]);
									}
									UUID targ = UUID.fromString(tab[1]);
									// The entry must have been set by the caller and be on the
									// named player. Console entries leave send null, and
									// equals(null) is false, so they never match here.
									if (p.getUniqueId().equals(send)
											&& targ.equals(Bukkit
													.getOfflinePlayer(args[1])
													.getUniqueId())) {
										flag = true;
										econ.depositPlayer(
												Bukkit.getOfflinePlayer(send),
												main.PlayerBounty.get(i)
														.getValue());
										main.PlayerBounty.remove(i);
										i--;
									}
								}
								if (flag) {
									p.sendMessage(Prefix + BountyRemoved);
								} else {
									p.sendMessage(Prefix + NoBountySet);
								}
								return true;
							}
							p.sendMessage(Prefix
									+ "/wp remove <player|all>");
						} else
							p.sendMessage(Prefix
									+ "/wp remove <player|all>");
						return true;
					} else if (args[0].equalsIgnoreCase("list")
							&& p.hasPermission("wantedplayer.list")) {
						if (args.length == 2) {
							// "me" reports both the bounties on the caller (BountyOnYou) and the
							// bounties the caller placed (BountyFromYou). One entry can trigger
							// both only if sender and target are the same player.
							if (args[1].equalsIgnoreCase("me")) {
								if (main.PlayerBounty.size() > 0) {
									for (int i = 0; i < main.PlayerBounty
											.size(); i++) {
										UUID send = null;
										String[] tab = main.PlayerBounty.get(i)
												.getUuids();
										// Bounties set from the console store "Console" instead of a sender UUID
										if (!tab[0]
												.equalsIgnoreCase("Console")) {
											send = UUID.fromString(tab[0]);
										}
										UUID targ = UUID.fromString(tab[1]);
										// Console entries cannot be resolved to a player name, so
										// the literal "Console" fills %player% in the else branch.
										if (!tab[0]
												.equalsIgnoreCase("Console")) {
											if (targ.equals(p.getUniqueId())) {
												p.sendMessage(Prefix
														+ BountyOnYou
																.replace(
																		"%amount%",
																		String.valueOf(main.PlayerBounty
																				.get(i)
																				.getValue()))
																.replace(
																		"%currency%",
																		econ.currencyNamePlural())
																.replace(
																		"%player%",
																		Bukkit.getOfflinePlayer(send)
																				.getName()));
											}
										} else if (targ.equals(p.getUniqueId())) {
											p.sendMessage(Prefix
													+ BountyOnYou
															.replace(
																	"%amount%",
																	String.valueOf(main.PlayerBounty
																			.get(i)
																			.getValue()))
															.replace(
																	"%currency%",
																	econ.currencyNamePlural())
															.replace(
																	"%player%",
																	"Console"));
										}
										// The "Console" test comes first so that send.equals is
										// never called while send is still null.
										if (!tab[0]
												.equalsIgnoreCase("Console")
												&& send.equals(p.getUniqueId())) {
											p.sendMessage(Prefix
													+ BountyFromYou
															.replace(
																	"%amount%",
																	String.valueOf(main.PlayerBounty
																			.get(i)
																			.getValue()))
															.replace(
																	"%currency%",
																	econ.currencyNamePlural())
															.replace(
																	"%player%",
																	Bukkit.getOfflinePlayer(targ)
																			.getName()));
										}
									}
									return true;
								}
								p.sendMessage(Prefix
										+ NoBountySet);
								return true;
							} else {
								// With an empty list, every form of "list" other than "me" replies
								// NoBountySet.
								if (main.PlayerBounty.size() > 0) {
									// Without wantedplayer.list.all, "all" falls through and the
									// next branch looks it up as a player name.
									if (args[1].equalsIgnoreCase("all")
											&& p.hasPermission("wantedplayer.list.all")) {
										for (int i = 0; i < main.PlayerBounty
												.size(); i++) {
											String[] tab = main.PlayerBounty
													.get(i).getUuids();
											UUID send = null;
											if (!tab[0]
													.equalsIgnoreCase("Console")) {
												send = UUID.fromString(tab[0]);
											}
											UUID targ = UUID.fromString(tab[1]);
											if (!tab[0]
													.equalsIgnoreCase("Console")) {
												p.sendMessage(Prefix
														+ BountyOnSomeone
																.replace(
																		"%sender%",
																		Bukkit.getOfflinePlayer(send)
																				.getName())
																.replace(
																		"%target%",
																		Bukkit.getOfflinePlayer(
																				targ)
																				.getName())
																.replace(
																		"%currency%",
																		econ.currencyNamePlural())
																.replace(
																		"%amount%",
																		String.valueOf(main.PlayerBounty
																				.get(i)
																				.getValue())));
											} else {
												p.sendMessage(Prefix
														+ BountyOnSomeone
																.replace(
																		"%sender%",
																		"Console")
																.replace(
																		"%target%",
																		Bukkit.getOfflinePlayer(
																				targ)
																				.getName())
																.replace(
																		"%currency%",
																		econ.currencyNamePlural())
																.replace(
																		"%amount%",
																		String.valueOf(main.PlayerBounty
																				.get(i)
																				.getValue())));
											}
										}
										return true;
									} else if (Bukkit.getOfflinePlayer(args[1]) != null
											&& p.hasPermission("wantedplayer.list.other")) {
										boolean flag = false;
										for (int i = 0; i < main.PlayerBounty
												.size(); i++) {
											String[] tab = main.PlayerBounty
													.get(i).getUuids();
											UUID send = null;
											if (!tab[0]
													.equalsIgnoreCase("Console")) {
												send = UUID.fromString(tab[0]);
											}
											UUID targ = UUID.fromString(tab[1]);
											// Shows every bounty on the named player, whoever set
											// it. The flag records whether at least one entry was
											// found, so that NoBountySet is sent otherwise.
											if (targ.equals(Bukkit
													.getOfflinePlayer(args[1])
													.getUniqueId())) {
												if (!tab[0]
														.equalsIgnoreCase("Console")) {

													p.sendMessage(Prefix
															+ BountyOnSomeone
																	.replace(
																			"%sender%",
																			Bukkit.getOfflinePlayer(
																					send)
																					.getName())
																	.replace(
																			"%target%",
																			Bukkit.getOfflinePlayer(
																					targ)
																					.getName())
																	.replace(
																			"%currency%",
																			econ.currencyNamePlural())
																	.replace(
																			"%amount%",
																			String.valueOf(main.PlayerBounty
																					.get(i)
																					.getValue())));
												} else {
													p.sendMessage(Prefix
															+ BountyOnSomeone
																	.replace(
																			"%sender%",
																			"Console")
																	.replace(
																			"%target%",
																			Bukkit.getOfflinePlayer(
																					targ)
																					.getName())
																	.replace(
																			"%currency%",
																			econ.currencyNamePlural())
																	.replace(
																			"%amount%",
																			String.valueOf(main.PlayerBounty
																					.get(i)
																					.getValue())));
												}
												flag = true;
											}
										}
										if (!flag)
											p.sendMessage(Prefix + NoBountySet);
										return true;
									}
									// Reached when the caller lacks wantedplayer.list.other, so no
									// listing is possible.
									p.sendMessage(Prefix
											+ "/wp list <me|player|all>");
								} else if (main.PlayerBounty.size() > 0)
									p.sendMessage(Prefix
											+ "/wp list <me|player|all>");
								else
									p.sendMessage(Prefix + NoBountySet);
								return true;
							}
						} else {
							p.sendMessage(Prefix + "/wp list <me|player|all>");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("top")
							&& p.hasPermission("wantedplayer.top")) {
						// Sorting works on a copy, so the stored order of PlayerBounty, which
						// saveData writes out, is left unchanged.
						ArrayList<WantedPlayerData> top = new ArrayList<WantedPlayerData>(main.PlayerBounty);
						if (top.size() > 1) {
							// This is an exchange sort into descending order: any later value
							// larger than the one at i is swapped into position i. For example,
							// [5,9,7] becomes [9,5,7] after i=0 and [9,7,5] after i=1.
							for (int i = 0; i < top.size(); i++) {
								for (int j = i + 1; j < top.size(); j++) {
									if (top.get(j).getValue() > top
											.get(i).getValue()) {
										Collections.swap(top, i, j);
									}
								}
							}
						}
						if (main.PlayerBounty.size() > 0) {
							p.sendMessage(Prefix + ChatColor.BLUE
									+ "Top Most Wanted Players:");
							p.sendMessage(ChatColor.GOLD
									+ "-----------------------------------");
							// Prints at most five lines, highest first, numbered from 1.
							for (int i = 0; i < top.size()
									&& i < 5; i++) {
								// Each bounty entry gets its own line, so a player with two
								// bounties can appear twice. The line shows the target's name and
								// that entry's amount.
								if (top.get(i) != null)
									p.sendMessage(ChatColor.GOLD
											+ String.valueOf(i + 1)
											+ ChatColor.BLUE
											+ " - "
											+ ChatColor.GOLD
											+ Bukkit.getOfflinePlayer(
													UUID.fromString(top
															.get(i).getUuids2()))
													.getName()
											+ " "
											+ top.get(i)
													.getValue() + " "
											+ ChatColor.BLUE
											+ econ.currencyNamePlural());
							}
							p.sendMessage(ChatColor.GOLD
									+ "-----------------------------------");
						} else
							p.sendMessage(Prefix + NoBountySet);
						return true;
					}
				}
			}
		} else if (sender instanceof ConsoleCommandSender) {
			if (cmd.getName().equalsIgnoreCase("wantedplayer") && args.length > 2
					&& Bukkit.getPlayer(args[1]) != null) {
				// Expects at least "<anything> <online player> <amount>"; anything shorter, or an
				// offline target, is ignored. args[0] is not read, which is why the scheduler's
				// "wp add <name> <amount>" works here. No balance or range check is done, and
				// nothing is withdrawn.
				Player target = Bukkit.getPlayer(args[1]);
				// The entry is stored with the literal sender "Console", which the remove and list
				// branches recognise. Remove never refunds such an entry.
				main.PlayerBounty.add(new WantedPlayerData("Console", target
						.getUniqueId().toString(), Integer.valueOf(args[2])));
			}
			return true;
		}
		// Returning false makes Bukkit send the command's usage message from the plugin
		// description.
		return false;
	}

}
